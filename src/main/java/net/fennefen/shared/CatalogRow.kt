/*
 * Groups an ordered list of Title items under a single row title.
 */
package net.fennefen.shared

data class CatalogRow(
    val title: String,
    val items: List<Title>,
)
