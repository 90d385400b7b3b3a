package com.dorridex.infinity.data.model

// Available (and supported) blackout platforms
enum class BlackoutPlatform {
    /**
     * Adding a constant means every exhaustive when over this enum needs another branch.
     */
    MA,
    BR
}
