/*
 * Shows a full-screen error state built from a DefaultErrorResource: a centred column on a white
 * background with an optional icon, a required title, optional body text and a dark, rounded
 * action button. The button's label and click handler both come from the same resource. A preview
 * builds one sample resource to show the layout.
 */
package com.galnomex.tagidconfig.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galnomex.tagidconfig.R
import com.galnomex.tagidconfig.errors.DefaultErrorResource
import com.galnomex.tagidconfig.presentation.compose.theme.Theme

@Composable
fun FullScreenErrorView(errorResource: DefaultErrorResource, modifier: Modifier = Modifier) {
    // Brings icon, title, text, primaryActionText and primaryAction into scope, so the body below
    // reads them without qualifying them.
    with(errorResource) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(Theme.colors.white)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null icon skips the image entirely. The title's 24dp top padding then becomes the
            // first gap. With no content description, screen readers ignore the image.
            icon?.let {
                Image(painter = painterResource(it), contentDescription = null)
            }
            Text(
                text = title,
                modifier = Modifier.padding(top = 24.dp),
                style = Theme.typography.errorTitle,
            )
            // Body text is drawn only when non-null. Its padding adds 8dp above it and 28dp on
            // each side, inside the column's own 20dp.
            text?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .padding(horizontal = 28.dp),
                    style = Theme.typography.errorText,
                )
            }
            // A null primaryAction still shows a clickable button, swapped for an empty lambda.
            // The 40dp top padding sits outside the 50dp height, and a 25dp corner radius (half
            // the height) gives fully rounded ends.
            Button(
                onClick = primaryAction ?: {},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp)
                    .height(50.dp),
                shape = RoundedCornerShape(25.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Theme.colors.darkGrey,
                    contentColor = Theme.colors.white,
                ),
            ) {
                Text(
                    text = primaryActionText,
                    style = Theme.typography.buttonText,
                )
            }
        }
    }
}

@Preview
@Composable
@Suppress("unused")
fun OfflineErrorViewPreview() {
    Theme {
        // Passes no body text, so the preview shows only the icon, title and button.
        FullScreenErrorView(
            DefaultErrorResource("Offline", icon = R.drawable.ic_wifi_off, primaryActionText = "Reload", primaryAction = {}),
            modifier = Modifier.fillMaxSize(),
        )
    }
}
