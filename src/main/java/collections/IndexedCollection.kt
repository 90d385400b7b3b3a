package collections

/**
 * A collection read by position: ListIterators.kt walks it from 0 to size() - 1.
 */
interface IndexedCollection<T> {
    fun size(): Int

    fun get(index: Int): T
}
