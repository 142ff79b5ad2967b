/*
 * Singleton screen spec that inherits EmptyScreenSpec's blank route and empty content.
 */
package com.galnomex.tagidconfig.presentation.viewservices.navigation.screenspecs

object BackNavigation : EmptyScreenSpec()
