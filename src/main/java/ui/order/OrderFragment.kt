/*
 * Hosts the order flow in its own child navigation stack. onCreate builds and injects the
 * OrderComponent before super.onCreate. On first creation it opens the order screen for the order
 * number passed through newInstance.
 */
package ui.order

import android.os.Bundle
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import common.BaseFragment
import components.DaggerOrderComponent
import components.OrderComponent
import di.ComponentProvider
import modules.FragmentModule
import ru.lifemart.android.Screens
import javax.inject.Inject

class OrderFragment : BaseFragment(), ComponentProvider<OrderComponent> {

    private var orderComponent: OrderComponent? = null

    /**
     * This throws if read before initComponent runs in onCreate.
     */
    override val component: OrderComponent
        get() = orderComponent!!

    @Inject
    override lateinit var router: Router

    @Inject
    override lateinit var holder: NavigatorHolder

    private fun initComponent() {
        orderComponent = DaggerOrderComponent.builder()
            .appComponent(appComponent)
            .activityComponent(activityComponent)
            .fragmentModule(FragmentModule(this))
            .build()
        orderComponent!!.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initComponent()
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            // newChain returns the stack to its root and then opens the order screen. It is
            // skipped on recreation so the restored stack is kept.
            router.newChain(
                Screens.orderScreen(
                    true,
                    requireArguments().getString(SCREEN_ARG_ORDER_NUMBER, ""),
                ),
            )
        }
    }

    companion object Factory {

        private const val SCREEN_ARG_ORDER_NUMBER = "com.yumasoft.ypos.alliopizza.customer.order_number"

        fun newInstance(orderNumber: String) = OrderFragment().apply {
            // The capacity of 1 matches the single argument stored.
            arguments = Bundle(1).apply {
                putString(SCREEN_ARG_ORDER_NUMBER, orderNumber)
            }
        }
    }
}
