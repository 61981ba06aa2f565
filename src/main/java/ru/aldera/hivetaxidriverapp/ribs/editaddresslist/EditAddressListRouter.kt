/*
 * A Router for an EditAddressListView that adds nothing to its base class.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import addresslist.EditAddressListView
import ru.aldera.hivetaxidriverapp.common.baserib.Router

class EditAddressListRouter(view: EditAddressListView) : Router<EditAddressListView>(view)
