/*
 * Root Dagger component with no modules; App builds one at construction.
 */
package components

import dagger.Component

@Component
interface AppComponent
