package ob

/** A lazily iterated sequence. */
interface i_2<T> {
    operator fun iterator(): Iterator<T>
}
