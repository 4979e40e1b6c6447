/*
 * Dagger component built on AppComponent; MainActivity creates it lazily.
 */
package components

import dagger.Component

@Component(dependencies = [AppComponent::class])
interface ActivityComponent
