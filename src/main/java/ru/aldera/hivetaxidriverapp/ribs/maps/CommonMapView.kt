/*
 * Keeps routes, markers, a focus point and the device position in memory and draws them by mapping
 * latitude and longitude linearly onto the view's pixels. fitToContent computes the bounding box
 * that onDraw maps from, so nothing is drawn until it has run once with something to fit. Builder
 * keeps only the location, which becomes the fixed position, and the ready listener.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.location.Location
import android.view.View
import androidx.core.content.ContextCompat
import mapobjects.MapMarker
import mapobjects.MapPoint
import mapobjects.RouteLine

/**
 * The app's map. The map SDKs behind "OSM" and "Yandex" are renderers and are not in this build:
 * this view keeps its routes, markers, focus and the fitted area for real and draws them plainly
 * itself, lines and dots on a blank ground, in place of a map SDK.
 */
@SuppressLint("ViewConstructor")
class CommonMapView private constructor(context: Context, private val position: MapPoint?) : View(context) {

    interface OnMapReadyListener {
        fun onMapReady()
    }

    val routes = ArrayList<RouteLine>()
    var markers: List<MapMarker> = emptyList()
        private set
    private var focus: MapPoint? = null

    /** The shown area: west, south, east, north. */
    private var area: DoubleArray? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 6f; textSize = 28f }

    fun addRoute(route: RouteLine) {
        routes.add(route)
        invalidate()
    }

    fun setMarkers(markers: List<MapMarker>) {
        this.markers = markers
        invalidate()
    }

    fun showPosition(point: MapPoint) {
        focus = point
        invalidate()
    }

    /** Fits the shown area to every route, marker, the focus and the device's position. */
    fun fitToContent() {
        val points = routes.flatMap { it.points } + markers.map { it.point } + listOfNotNull(focus, position)
        // With nothing to fit, the previous area stays; before any fit it is null, and the view
        // draws nothing.
        if (points.isEmpty()) return
        // Example: points at lat 53.90, lon 27.50 and lat 53.95, lon 27.60 give west 27.50, south
        // 53.90, east 27.60 and north 53.95.
        area = doubleArrayOf(points.minOf { it.lon }, points.minOf { it.lat }, points.maxOf { it.lon }, points.maxOf { it.lat })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Without an area nothing is drawn, not even the background.
        val (west, south, east, north) = area ?: return
        val pad = 40f
        // The 1e-6 floor keeps a zero span, as with a single point, from dividing by zero.
        // Example: width 1000, west 27.50, east 27.60 and lon 27.55 give 40 + 0.5 × 920 = 500.
        fun x(p: MapPoint) = pad + ((p.lon - west) / maxOf(east - west, 1e-6) * (width - 2 * pad)).toFloat()
        // y counts down from north, so larger latitudes sit nearer the top.
        fun y(p: MapPoint) = pad + ((north - p.lat) / maxOf(north - south, 1e-6) * (height - 2 * pad)).toFloat()
        canvas.drawColor(Color.rgb(236, 239, 241))
        paint.style = Paint.Style.STROKE
        routes.forEach { route ->
            paint.color = ContextCompat.getColor(context, route.colorRes)
            // Each route is one polyline starting at its first point; an empty route adds an empty
            // path.
            canvas.drawPath(Path().apply { route.points.forEachIndexed { i, p -> if (i == 0) moveTo(x(p), y(p)) else lineTo(x(p), y(p)) } }, paint)
        }
        paint.style = Paint.Style.FILL
        paint.color = Color.RED
        markers.forEach {
            canvas.drawCircle(x(it.point), y(it.point), 10f, paint)
            canvas.drawText(it.label, x(it.point) + 14f, y(it.point), paint)
        }
        paint.color = Color.BLUE
        // Focus and device position are drawn last, so they sit over routes and markers.
        listOfNotNull(focus, position).forEach { canvas.drawCircle(x(it), y(it), 12f, paint) }
    }

    /** Sets the map up; the map SDK's type, key, mode and controls have no SDK here to go to. */
    class Builder(type: String) {
        private var location: Location? = null
        private var listener: OnMapReadyListener? = null

        /**
         * These three take their input, discard it and return the builder for chaining.
         */
        fun apiKey(key: String) = this
        fun yandexMode() = this
        fun withoutControls() = this
        fun location(location: Location) = apply { this.location = location }
        fun listener(listener: OnMapReadyListener) = apply { this.listener = listener }

        /** The listener hears that the map is ready once the map is on screen. */
        fun build(context: Context) = CommonMapView(context, location?.let { MapPoint(it.latitude, it.longitude) }).also { map ->
            map.post { listener?.onMapReady() }
        }
    }
}
