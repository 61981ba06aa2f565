/*
 * Binds the order-finish screen by looking up each view once by id from the root. requireViewById
 * throws if the layout lacks any of them, so the layout and this list of fields must change
 * together. inflate creates the layout with no parent, so the caller must attach the root itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import by.bertel.kareta.driver.R

class OrderFinishBinding(override val root: View) : ViewBinding {

    val tvViewOrderFinishHeaderTitle: TextView = root.requireViewById(R.id.tv_view_order_finish_header_title)
    val tvViewOrderFinishPaymentState: TextView = root.requireViewById(R.id.tv_view_order_finish_payment_state)
    val ivViewOrderFinishPaymentMethod: ImageView = root.requireViewById(R.id.iv_view_order_finish_payment_method)
    val tvViewOrderFinishTotalCostValue: TextView = root.requireViewById(R.id.tv_view_order_finish_total_cost_value)
    val ivViewOrderFinishEditTotalCost: ImageView = root.requireViewById(R.id.iv_view_order_finish_edit_total_cost)
    val llViewOrderFinishBonus: LinearLayout = root.requireViewById(R.id.ll_view_order_finish_bonus)
    val tvViewOrderFinishBonusValue: TextView = root.requireViewById(R.id.tv_view_order_finish_bonus_value)
    val llViewOrderFinishPromo: LinearLayout = root.requireViewById(R.id.ll_view_order_finish_promo)
    val tvViewOrderFinishPromoTitle: TextView = root.requireViewById(R.id.tv_view_order_finish_promo_title)
    val ivViewOrderFinishPromoEdit: ImageView = root.requireViewById(R.id.iv_view_order_finish_promo_edit)
    val llViewOrderFinishStreets: LinearLayout = root.requireViewById(R.id.ll_view_order_finish_streets)
    val llViewOrderFinishReceipt: LinearLayout = root.requireViewById(R.id.ll_view_order_finish_receipt)
    /**
     * This field is typed as a TextView, so the view with this id in the layout must be a TextView
     * or a subclass. Otherwise the cast fails at construction.
     */
    val btnViewOrderFinish: TextView = root.requireViewById(R.id.btn_view_order_finish)

    companion object {
        fun inflate(inflater: LayoutInflater) = OrderFinishBinding(inflater.inflate(R.layout.order_finish, null))
    }
}
