/*
 * Hosts the app's Compose UI and routes NFC tags to NfcRepository. onCreate sets up the theme and
 * a scaffold. The scaffold's snackbar shows the NFC-not-available message whenever the
 * repository's flow emits true, and it holds the navigation host driven by the injected Navigator.
 * onResume points NFC foreground dispatch back at this same activity, and onPause turns it off
 * again, so tags are caught only while the activity is in front. Each intent that arrives is
 * handed to the repository in a coroutine bound to the activity's lifecycle.
 */
package com.galnomex.tagidconfig.features.main

import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.galnomex.tagidconfig.R
import com.galnomex.tagidconfig.business.NfcRepository
import com.galnomex.tagidconfig.presentation.compose.navigator.Navigator
import com.galnomex.tagidconfig.presentation.compose.theme.Theme
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class MainActivity : ComponentActivity() {

    private val nfcRepository: NfcRepository by inject()
    private val navigator: Navigator by inject()

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Theme {
                val scaffoldState = rememberScaffoldState()
                // The string is resolved during composition because the effect's coroutine below
                // cannot call stringResource.
                val nfcNotAvailable = stringResource(R.string.nfc_notAvailable)
                // collectLatest keeps the emitter from waiting while a snackbar is shown.
                LaunchedEffect(Unit) {
                    nfcRepository.showNfcNotAvailableSnackBar.collectLatest {
                        if (it) scaffoldState.snackbarHostState.showSnackbar(nfcNotAvailable)
                    }
                }
                Scaffold(scaffoldState = scaffoldState) {
                    Box(Modifier.padding(it)) {
                        AppNavHost(rememberAnimatedNavController(), navigator)
                    }
                }
            }
        }
    }

    /**
     * While in front, every tag discovered comes to this activity through onNewIntent.
     */
    override fun onResume() {
        super.onResume()
        // FLAG_ACTIVITY_SINGLE_TOP makes the dispatched tag reach this running instance through
        // onNewIntent instead of starting a second activity.
        val intent = Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // FLAG_MUTABLE lets the system add the tag extras to the pending intent. The null filters
        // and tech lists let every tag through. A device without NFC has no adapter, so the safe
        // call skips dispatch there.
        NfcAdapter.getDefaultAdapter(this)?.enableForegroundDispatch(
            this, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE), null, null
        )
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch may only stay enabled while resumed, so it is turned off before the
        // activity leaves the front.
        NfcAdapter.getDefaultAdapter(this)?.disableForegroundDispatch(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The repository call suspends, so it runs in lifecycleScope and is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch { nfcRepository.onNewIntent(intent) }
    }
}
