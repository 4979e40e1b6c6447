/*
 * Dagger component that injects OrderFragment, drawing on both parent components and a
 * FragmentModule.
 */
package components

import dagger.Component
import modules.FragmentModule
import ui.order.OrderFragment

@Component(dependencies = [AppComponent::class, ActivityComponent::class], modules = [FragmentModule::class])
interface OrderComponent {
    fun inject(fragment: OrderFragment)
}
