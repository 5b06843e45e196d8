package styleeditor

/**
 * The name the style editor gives its view model.
 */
typealias BluetoothDeviceState = StyleEditorViewModel
