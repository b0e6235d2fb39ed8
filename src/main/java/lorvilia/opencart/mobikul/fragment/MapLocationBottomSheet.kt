/*
 * Shows a full-height bottom sheet with a map where the user picks an address and confirms it to a
 * listener. Once the map is ready, it puts a pin at a fixed default point and checks location
 * permission. When permission is granted, it places the pin from the saved address argument, the
 * fused last location or live network updates, and reverse geocodes each position into address.
 * Dragging the pin geocodes its drop point again, and confirm passes the current address, or null,
 * to the set listener or else the host activity. map, markerOptions and address are shared state
 * filled along this path, so showLocation and the drag handlers depend on onMapReady having run
 * first.
 */
package lorvilia.opencart.mobikul.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.marvel.orobaCenter.R

import lorvilia.opencart.mobikul.binding.FragmentMapBottomSheetBinding
import lorvilia.opencart.mobikul.image.DialogHelper

import java.io.IOException
import java.util.Locale

/**
 * Acts as its own map, marker-click, marker-drag and location-update callback, so the map and
 * LocationManager call back into this instance.
 */
class MapLocationBottomSheet : BottomSheetDialogFragment(), GoogleMap.OnMarkerDragListener, LocationListener,
    OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    private val TAG = "MapsActivity"

    /**
     * Fallback camera target and position of the first marker while no device location is known.
     */
    private val defaultLocation = LatLng(28.6294875, 77.3778479)
    /**
     * Zoom level applied by showLocation, converted to Float at the call.
     */
    private val defaultZoom = 15
    /**
     * Request code shared by both permission requests; onRequestPermissionsResult reacts only to
     * this value.
     */
    private val locationRequestCode = 1
    /**
     * Flipped on each marker click; its new value decides whether the click is consumed, see
     * onMarkerClick.
     */
    private var markerToggled = true

    lateinit var binding: FragmentMapBottomSheetBinding
    /**
     * Null until onMapReady; methods that move the camera or add markers assert it non-null, so
     * they must run after the map is ready.
     */
    private var map: GoogleMap? = null
    private var locationClient: FusedLocationProviderClient? = null
    private var locationManager: LocationManager? = null

    /**
     * Last shown fix, written by showLocation.
     */
    private var currentLocation: Location? = null
    /**
     * Filled by reverse geocoding in showLocation or onMarkerDragEnd; confirm checks isInitialized
     * before reading it.
     */
    lateinit var address: Address
    /**
     * Gate for locateDevice, set by checkLocationPermission and onRequestPermissionsResult.
     */
    private var hasLocationPermission = false
    /**
     * One options object reused for every marker showLocation adds, so the icon set in onMapReady
     * carries over while position, title and snippet are overwritten on each call.
     */
    private lateinit var markerOptions: MarkerOptions
    /**
     * Read from the arguments on each access; orEmpty turns a missing bundle or key into an empty
     * string rather than null.
     */
    private val savedAddress: String get() = arguments?.getString("savedAddress").orEmpty()
    lateinit var mapFragment: SupportMapFragment

    /**
     * Explicit receiver set through setMapLocationListener and cleared in onDetach.
     */
    private var listener: AddressSelectListener? = null

    companion object {
        /**
         * savedAddress goes in the arguments, so a sheet the system restores keeps it.
         */
        fun newInstance(savedAddress: String): MapLocationBottomSheet {
            val fragment = MapLocationBottomSheet()
            fragment.arguments = Bundle().apply { putString("savedAddress", savedAddress) }
            return fragment
        }
    }

    /**
     * Tries the geocoded saved address first, then the fused last location, then live updates. Any
     * exception is swallowed and the map stays at the default view.
     */
    private fun locateDevice() {
        // check location permission
        try {
            if (hasLocationPermission) {
                // geocodeAddress returns null when nothing matches or the geocoder fails, which
                // leads to the fused last location instead.
                val locationCoordinates: LatLng? = geocodeAddress(context!!, savedAddress)
                // The fused success listener is bound to the activity, so it is removed when the
                // activity stops; a null last fix starts live updates instead.
                if (locationCoordinates != null) {
                    // Wraps the geocoded coordinates in a Location so showLocation handles both
                    // sources alike; only latitude and longitude are set.
                    var location = Location("gps")
                    location.latitude = locationCoordinates.latitude
                    location.longitude = locationCoordinates.longitude
                    showLocation(location)
                } else {
                    // get last location
                    locationClient!!.lastLocation.addOnSuccessListener(activity!!, OnSuccessListener { pLocation ->
                        if (pLocation != null) {
                            // update last location on map
                            showLocation(pLocation)
                        } else {
                            // retrieve and update last location
                            startLocationUpdates()
                        }
                    })
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Checks permission again because locateDevice can reach it. If fine and coarse are both
     * denied, it requests them and returns, and the result comes back through
     * onRequestPermissionsResult. Otherwise it warns about disabled GPS, shows the wait dialog and
     * registers for network-provider updates.
     */
    fun startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(
                activity!!, android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                activity!!,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ), locationRequestCode
            )
            return
        }

        locationManager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The dialog only offers the settings screen; updates are still requested from the network
        // provider below whatever the answer.
        if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDisabledDialog()
        }
        val dialog = DialogHelper()
        // Dismissed by onLocationChanged through the static DialogHelper.getDialog when a fix
        // arrives.
        dialog.showWaitDialog(activity!!);
        // Zero minimum time and distance deliver every fix, and each one goes through
        // onLocationChanged until onDetach removes the updates.
        locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, this)
    }

    /**
     * Forward geocodes free text: up to five matches are fetched and only the first is used.
     * Returns null when the geocoder yields null or an empty list, or throws, since latlng then
     * stays null.
     */
    fun geocodeAddress(context: Context, strAddress: String): LatLng? {
        val coder = Geocoder(context)
        var latlng: LatLng? = null
        try {
            val address : MutableList<Address>? = coder.getFromLocationName(strAddress, 5)
            if (address == null) {
                return null
            }
            if (address.size == 0) return null

            val location = address[0]
            latlng = LatLng(location.latitude, location.longitude)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return latlng
    }

    /**
     * Non-cancellable prompt where Yes opens the system location settings and No only closes the
     * dialog.
     */
    private fun showGpsDisabledDialog() {
        val builder = AlertDialog.Builder(activity!!, R.style.AlertDialogTheme)
        builder.setMessage(getString(R.string.gps_permission))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes), DialogInterface.OnClickListener { dialog, id -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }).setNegativeButton(
                getString(R.string.no),
                DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
        val alert = builder.create()
        alert.show()
    }

    /**
     * Stores the fix, centres at zoom 15, and reverse geocodes one result into address, which
     * confirm hands over. With no result or on IOException the marker gets an empty title and
     * snippet.
     */
    private fun showLocation(currentLocation: Location) {
        this.currentLocation = currentLocation
        map!!.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(currentLocation.latitude, currentLocation.longitude), defaultZoom.toFloat()
            )
        )

        var title = ""
        var addressLine = ""
        val context = activity!!.baseContext
        val geocoder = Geocoder(context, Locale.getDefault())
        try {
            // Asks for a single result; a null or empty list leaves title and snippet empty and
            // keeps any address resolved earlier.
            val addresses: MutableList<Address>? = geocoder.getFromLocation(currentLocation.latitude, currentLocation.longitude, 1)
            if (!addresses.isNullOrEmpty()) {
                address = addresses[0]
                addressLine = address.getAddressLine(0)
                title = address.featureName
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        // Each call adds a new draggable marker built from the shared markerOptions.
        map!!.addMarker(
            markerOptions
                .position(LatLng(currentLocation.latitude, currentLocation.longitude))
                .title(title)
                .snippet(addressLine)
        ).isDraggable = true
        // Re-centres without changing zoom, so the zoom 15 set above stays.
        map!!.moveCamera(CameraUpdateFactory.newLatLng(LatLng(currentLocation.latitude, currentLocation.longitude)))
    }

    /**
     * Fine or coarse location granted for locationRequestCode locates the device.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Reset first, so a result with another request code or with no grant leaves the flag
        // false.
        hasLocationPermission = false
        if (requestCode == locationRequestCode) {
            if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
                hasLocationPermission = true
                locateDevice()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs when the dialog shows, after the sheet view exists; a peekHeight equal to the full
        // screen height in pixels opens the sheet at its largest size instead of a partial peek.
        dialog!!.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog

            val bottomSheet: View? = d.findViewById(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet!!).peekHeight = Resources.getSystem().getDisplayMetrics().heightPixels
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_map_bottom_sheet, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The map is a child fragment of the inflated layout, so it can be found only after
        // onCreateView; getMapAsync then calls onMapReady, which drives the rest of the flow.
        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // initialize location client to center on current user's location.
        locationClient = LocationServices.getFusedLocationProviderClient(requireContext())

        // address is set only by showLocation or onMarkerDragEnd; before that confirm hands over
        // null. A sheet the system restored reports to its activity.
        binding.confirmButton.setOnClickListener { v ->
            (listener ?: activity as? AddressSelectListener)?.onAddressSelected(if (::address.isInitialized) address else null)
            dismiss()
        }

        // Cancel closes the sheet without calling any listener.
        binding.cancelButton.setOnClickListener { v ->
            dismiss()
        }
    }

    /**
     * Fine or coarse location will do. If both are missing, a request is made and the flag stays
     * false until the result arrives.
     */
    private fun checkLocationPermission() {
        hasLocationPermission = false
        if (ContextCompat.checkSelfPermission(context!!.applicationContext, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context!!.applicationContext,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            hasLocationPermission = true
        } else {
            requestPermissions(
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION),
                locationRequestCode
            )
        }
    }

    // setup location services
    private fun setupMapLocation() {
        // Returns before the map is ready, because both branches draw on it.
        if (map == null) return
        if (hasLocationPermission) {
            locateDevice()
        } else {
            // add marker for default location and prompt the user for location
            Log.i(TAG, "The user did not grant location permission.")
            // Built from fresh MarkerOptions, so this default marker has the standard pin and
            // stays non-draggable, unlike markers from the shared markerOptions.
            map!!.addMarker(
                MarkerOptions()
                    .title(getString(R.string.default_info_title))
                    .position(defaultLocation)
                    .snippet(getString(R.string.default_info_snippet))
            )

            // prompt user to give permission
            checkLocationPermission()
        }
    }

    /**
     * Called for each network fix; the wait dialog is dismissed only if DialogHelper still holds
     * one.
     */
    override fun onLocationChanged(location: Location) {
        if (DialogHelper.getDialog() != null) {
            DialogHelper.getDialog()!!.dismissWithAnimation()
        }
        showLocation(location)
    }

    /**
     * Empty bodies satisfy LocationListener; provider and status changes need no handling here.
     */
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onProviderDisabled(provider: String) {

    }

    /**
     * Order matters: markerOptions must exist before any showLocation call, and
     * checkLocationPermission sets the flag that setupMapLocation reads.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap

        // marker options starting at the default location
        markerOptions = MarkerOptions()
            .position(defaultLocation)
        markerOptions.icon(createMarkerIcon(context!!, R.drawable.ic_vector_map_marker))

        map!!.moveCamera(CameraUpdateFactory.newLatLng(defaultLocation))
        map!!.setOnMarkerClickListener(this)
        map!!.setOnMarkerDragListener(this)

        // enable zoom controls
        map!!.uiSettings.isZoomControlsEnabled = true

        // check location permission
        checkLocationPermission()

        // show the device location or the default marker
        setupMapLocation()
    }

    /**
     * Rasterises a drawable, vector ones included, at its intrinsic size into an ARGB_8888 bitmap,
     * which keeps transparency around the pin, because the marker icon is built from a Bitmap.
     */
    private fun createMarkerIcon(context: Context, @DrawableRes resId: Int): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(context, resId)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Returning true consumes the click, so the map skips its default of opening the info window
     * and centring; false lets that run. Starting from true, the first click returns false and
     * shows the window, the second returns true and does nothing, and the pattern repeats.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        markerToggled = !markerToggled
        return markerToggled
    }

    override fun onMarkerDrag(marker: Marker) {
    }

    /**
     * Re-centres on the drop point and reverse geocodes it, so confirm returns the dragged
     * position. With no result or on IOException the title and snippet are cleared and the
     * previous address is kept.
     */
    override fun onMarkerDragEnd(marker: Marker) {
        val latLng = marker.position
        var title = ""
        var addressLine = ""
        map!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        val context = activity!!.baseContext
        val geocoder = Geocoder(context, Locale.getDefault())
        try {
            // Asks for a single result; the first element is checked for null before it is
            // asserted non-null.
            val addresses: MutableList<Address?>? = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
            if (addresses?.firstOrNull() != null) {
                address = addresses[0]!!
                addressLine = address.getAddressLine(0)
                title = address.featureName
                // The resolved address line also appears as a long toast, so the user sees where
                // the pin landed.
                Toast.makeText(getContext(), addressLine, Toast.LENGTH_LONG).show()
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        marker.title = title
        marker.snippet = addressLine
    }

    override fun onMarkerDragStart(marker: Marker) {
        // Hides the info window so old address text does not stay open while the pin moves;
        // onMarkerDragEnd writes the new text.
        marker.hideInfoWindow()
    }

    override fun onDetach() {
        // Dropping the listener and the location updates keeps no reference to the detached host.
        listener = null
        locationManager?.removeUpdates(this)
        super.onDetach()
    }

    /**
     * Callback for the confirmed address; null means no position had been reverse geocoded before
     * confirm.
     */
    interface AddressSelectListener {
        fun onAddressSelected(address: Address?)
    }

    /**
     * Takes priority over the host activity when confirm looks for a receiver; it has to be set
     * again after re-attachment, because onDetach clears it.
     */
    fun setMapLocationListener(mapLoactionListener: AddressSelectListener) {
        listener = mapLoactionListener
    }
}
