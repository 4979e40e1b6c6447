/*
 * Dagger component that injects LoginFlowFragment, drawing on both parent components and a
 * FragmentModule.
 */
package components

import dagger.Component
import modules.FragmentModule
import ui.login.LoginFlowFragment

@Component(dependencies = [AppComponent::class, ActivityComponent::class], modules = [FragmentModule::class])
interface LoginComponent {
    fun inject(fragment: LoginFlowFragment)
}
