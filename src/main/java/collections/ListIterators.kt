/*
 * Walks an IndexedCollection from index zero, calling get until index reaches size().
 */
package collections

fun <T> IndexedCollection<T>.iterator(): Iterator<T> {
    return object : Iterator<T> {
        private var index = 0
        override fun hasNext(): Boolean = index < size()

        override fun next(): T {
            return get(index++)
        }

    }
}
