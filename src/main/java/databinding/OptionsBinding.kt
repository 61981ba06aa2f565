/*
 * Binds the options screen. It inflates the layout without a parent and looks up the toolbar and
 * the options list once, at construction, and requireViewById throws if either is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import by.bertel.kareta.driver.R
import ru.aldera.hivetaxidriverapp.common.views.Toolbar

class OptionsBinding(override val root: View) : ViewBinding {

    val toolbar: Toolbar = root.requireViewById(R.id.toolbar)
    val recyclerViewOptions: RecyclerView = root.requireViewById(R.id.recycler_view_options)

    companion object {
        fun inflate(inflater: LayoutInflater) = OptionsBinding(inflater.inflate(R.layout.options, null))
    }
}
