package com.tornenor.home

/**
 * Adds to this same list and returns it, so several additions can be chained.
 */
fun <E> ArrayList<E>.addItem(e: E): ArrayList<E> {
    add(e)
    return this
}
