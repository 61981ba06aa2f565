/*
 * A plain router whose class name is the tag that MainActivity and Navigation match.
 */
package routing

import ru.aldera.hivetaxidriverapp.common.baserib.Router
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressView

class ValidateAddressRouter : Router<ValidateAddressView>()
