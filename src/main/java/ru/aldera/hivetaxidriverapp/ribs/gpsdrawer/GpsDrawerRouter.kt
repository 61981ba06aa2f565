/*
 * A Router for a GpsDrawerView with no behaviour of its own.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import ru.aldera.hivetaxidriverapp.common.baserib.Router

class GpsDrawerRouter(view: GpsDrawerView) : Router<GpsDrawerView>(view)
