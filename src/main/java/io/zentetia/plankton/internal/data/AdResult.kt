/*
 * Outcome of a shown ad, passed to PlanktonAnalytics.adsWatch.
 */
package io.zentetia.plankton.internal.data

internal enum class AdResult {
    WATCHED,
    CLICKED,
    CANCELED
}
