/*
 * Holds two arrays that Gson fills from the named JSON keys, with equality overridden to compare
 * array contents.
 */
package com.valtavik.template.model

import com.google.gson.annotations.SerializedName

data class SupportedStates(
    @SerializedName(value = "supported_states") val supportedStates: Array<String>,
    @SerializedName(value = "regions") val regions: Array<RegionZone>
) {
    /**
     * Generated data-class equality would compare arrays by reference; contentEquals checks
     * elements in order using each element's equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SupportedStates

        if (!supportedStates.contentEquals(other.supportedStates)) return false
        if (!regions.contentEquals(other.regions)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = supportedStates.contentHashCode()
        result = 31 * result + regions.contentHashCode()
        return result
    }
}
