package app.location2

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.location.Location
import androidx.core.content.ContextCompat
import app.gps.nmea.SentenceGga
import app.gps.nmea.SentenceParser
import app.gps.nmea.SentenceRmc
import app.location.model.Bluetooth
import app.location.model.LocationInput
import app.sync.LocationReaderController
import app.sync.ProviderState
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import t4.AppLifecycleManager
import kotlin.time.Duration

/**
 * Reads an external Bluetooth GPS receiver, the paired device named [targetDevice]: its NMEA
 * sentences over the serial port profile, a fix from each GGA sentence (with the last RMC's speed
 * and bearing), at most one every [handledState]. The reader checks the Bluetooth permission
 * before it starts one.
 */
class BluetoothNameTracker(
    listener: LocationReaderController,
    private val targetDevice: String,
    private val handledState: Duration,
) : LocationTracker(listener) {

    private companion object {
        /** The serial port profile's service id. */
        val SERIAL_PORT: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }

    private val context = checkNotNull(AppLifecycleManager.instance).context
    private var socket: BluetoothSocket? = null
    private var reading: Job? = null
    @Volatile
    private var lastFix: Location? = null

    override val provider: LocationInput = Bluetooth(targetDevice)

    /** The receiver's own GPS, not the device's, so its GGA data is kept as it comes. */
    override val isGpsRunning: Boolean = false

    override suspend fun requestLastLocation(): Location? = lastFix

    @SuppressLint("MissingPermission")
    override fun start() {
        val adapter = ContextCompat.getSystemService(context, BluetoothManager::class.java)?.adapter
        val device = adapter?.bondedDevices?.firstOrNull { it.name == targetDevice }
        if (adapter == null || !adapter.isEnabled || device == null) {
            setState(ProviderState.FailedToStart)
            return
        }
        setState(ProviderState.Started)
        reading = scope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    val connected = device.createRfcommSocketToServiceRecord(SERIAL_PORT)
                    socket = connected
                    connected.connect()
                    var rmc: SentenceRmc? = null
                    connected.inputStream.bufferedReader().forEachLine { line ->
                        when (val sentence = SentenceParser.parseSentence(System.currentTimeMillis(), line)?.getOrNull()) {
                            is SentenceRmc -> rmc = sentence
                            is SentenceGga -> {
                                onGga(sentence)
                                val previous = lastFix
                                if (previous == null || sentence.time - previous.time >= handledState.inWholeMilliseconds) {
                                    val fix = SentenceParser.toLocation(sentence, rmc)
                                    lastFix = fix
                                    scope.launch { fetchFix(this@BluetoothNameTracker) }
                                }
                            }
                        }
                    }
                }
            }
            // The stream ends or breaks when the receiver goes away (a stop cancels this first).
            if (state == ProviderState.Started) {
                closeSocket()
                setState(ProviderState.FailedToStart)
            }
        }
    }

    override fun stop() {
        reading?.cancel()
        reading = null
        closeSocket()
        setState(ProviderState.Stopped)
    }

    private fun closeSocket() {
        runCatching { socket?.close() }
        socket = null
    }
}
