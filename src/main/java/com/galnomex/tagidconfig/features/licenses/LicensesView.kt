/*
 * Shows a scrollable list of dependencies, each with its project name and first license, under a
 * top bar with a back button. The first overload gets a LicensesViewModel through Koin, collects
 * its UI state and passes it to the stateless overload. That overload only draws the given state
 * and reports taps as UiAction values, so the preview can feed it a fixed state and a no-op
 * handler.
 */
package com.galnomex.tagidconfig.features.licenses

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galnomex.tagidconfig.R
import com.galnomex.tagidconfig.business.models.Dependency
import com.galnomex.tagidconfig.business.models.fixtures.fixture
import com.galnomex.tagidconfig.presentation.compose.TopAppBar
import com.galnomex.tagidconfig.presentation.compose.theme.Theme
import org.koin.androidx.compose.getViewModel

/**
 * Each new value of uiState recomposes the screen with that state, and the action handler is
 * forwarded as a reference to onAction.
 */
@Composable
fun LicensesView(model: LicensesViewModel = getViewModel()) = LicensesView(
    uiState = model.uiState.collectAsState().value,
    onAction = model::onAction
)

/**
 * The Scaffold supplies paddings that make room for the top bar, and applying them to the list
 * keeps the first row from being drawn under the bar.
 */
@Composable
fun LicensesView(
    uiState: LicensesViewModel.UiState,
    onAction: (LicensesViewModel.UiAction) -> Unit
) = Scaffold(
    topBar = {
        TopAppBar(
            title = stringResource(R.string.licenses_title),
            onBackClicked = { onAction(LicensesViewModel.UiAction.OnBackClicked) }
        )
    }
) { paddings ->
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddings)
    ) {
        // An empty dependencies list leaves only the top bar and an empty area.
        items(uiState.dependencies) { dependency ->

            Column(modifier = Modifier.clickable { onAction(LicensesViewModel.UiAction.OnDependencyClicked(dependency)) }) {

                // The padding sits on the inner column, so the outer clickable row also covers the
                // padded space.
                Column(
                    modifier = Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 16.dp
                    )
                ) {
                    Text(
                        text = dependency.project,
                        style = Theme.typography.errorText,
                    )
                    // Only the first license is shown, and a dependency with no licenses shows
                    // just its project name.
                    dependency.licenses.firstOrNull()
                        ?.run { license }
                        ?.let { licenseText ->
                            Text(
                                text = licenseText,
                                style = Theme.typography.errorText,
                            )
                        }
                }
                // Each row draws its own divider, so the last row also ends with one.
                Divider()
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun LicensesPreview() = Theme {
    // A single fixture dependency is enough to preview one row.
    LicensesView(
        uiState = LicensesViewModel.UiState(
            dependencies = listOf(Dependency.fixture())
        ),
        onAction = {}
    )
}
