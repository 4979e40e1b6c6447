/*
 * Lets App and MainActivity expose their Dagger component through one type.
 */
package di

interface ComponentProvider<T> {
    val component: T
}
