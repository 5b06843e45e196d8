/*
 * Abstract view model for a dialog screen, exposing event, error, loading, snackbar and UI state
 * as flows and accepting problem actions and refresh requests.
 */
package app.dialog;

import kotlinx.coroutines.flow.Flow;
import problems.LocationProblemType;
import ui.UiViewModel;

public abstract class BaseDialogViewModel extends UiViewModel {
   public abstract Flow getEvents();

   public abstract Flow getErrorState();

   public abstract Flow getLoadingState();

   public abstract Flow getSnackbarState();

   public abstract Flow getUiState();

   /**
    * Receives the LocationProblemType the user acted on.
    */
   public abstract void onAction(LocationProblemType problemType);

   public abstract void refresh();
}
