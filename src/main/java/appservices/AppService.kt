package appservices

import app.download.MediaFileManager
import app.drawing.PhotoDialogController
import app.export.IntentGenerator

/**
 * The app's services a screen of saved locations is given (SavedFragment.appService): the app's
 * files ([fileManager]), its photo result dialogs ([photoDialogManager]) and the intents it starts
 * for a location ([intentGenerator]).
 */
class AppService(
    val fileManager: MediaFileManager,
    val photoDialogManager: PhotoDialogController,
    val intentGenerator: IntentGenerator,
)
