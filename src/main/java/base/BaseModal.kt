/*
 * Dialog base: subclasses name a layout, BaseDialogFragment inflates it, closeModal dismisses it.
 */
package base

import common.BaseDialogFragment

abstract class BaseModal : BaseDialogFragment() {

    abstract fun layoutId(): Int

    override fun getLayoutResId(): Int? = layoutId()

    fun closeModal() = dismiss()
}
