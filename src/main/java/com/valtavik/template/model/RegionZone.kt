package com.valtavik.template.model

/**
 * name is "Region|ABBR"; coordinates are the polygon's corners in order.
 */
data class RegionZone(
    val name: String,
    val coordinates: Array<Coordinates>
) {
    /**
     * Compares the coordinates by content, so SupportedStates' equals sees equal regions as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RegionZone

        if (name != other.name) return false
        if (!coordinates.contentEquals(other.coordinates)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + coordinates.contentHashCode()
        return result
    }
}
