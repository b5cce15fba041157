// Stands in for the app's own Exporter (src/main/java/com/dallefen/haiker/export/exporter/Exporter.kt)
// only until issue 4 brings that file into the build: the map view model takes one. Delete it then.
package com.dallefen.haiker.export.exporter

class Exporter
