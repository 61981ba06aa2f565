// Stand-in for androidx.viewbinding's ViewBinding interface (no registry here serves it):
// the common type of the hand-written bindings in package databinding.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
