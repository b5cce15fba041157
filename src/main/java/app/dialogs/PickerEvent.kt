package app.dialogs

/** What a map picker reports to its importAction: a chosen map, or a request to import into a new one. */
abstract class PickerEvent
