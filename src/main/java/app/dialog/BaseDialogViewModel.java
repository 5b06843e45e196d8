package app.dialog;

import app.flow.ItemState;
import flow.StateStream;
import location.LocationProblemType;
import ui.UiViewModel;

/**
 * Contract the dialog screens bind to: streams to observe, plus user actions and a refresh
 * trigger.
 */
public abstract class BaseDialogViewModel extends UiViewModel {
   public abstract StateStream getEvents();

   public abstract StateStream getErrorState();

   public abstract ItemState getLoadingState();

   public abstract StateStream getSnackbarState();

   public abstract StateStream getUiState();

   public abstract void onAction(LocationProblemType problemType);

   public abstract void refresh();
}
