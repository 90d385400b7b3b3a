// Stand-in for Firebase's Kotlin entry object (Firebase is not on Maven Central): the receiver of
// the `dynamicLinks` extension that SplashActivity calls.
package com.google.firebase.ktx

object Firebase
