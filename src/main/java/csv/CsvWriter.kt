package csv

import java.io.Writer

/** Writes rows of comma-separated values; a value holding a comma, a quote or a line break is quoted. */
class CsvWriter(private val writer: Writer) {

    fun writeRow(vararg values: String) {
        writer.write(values.joinToString(",") { escape(it) })
        writer.write("\n")
    }

    fun close() = writer.close()

    private fun escape(value: String): String =
        if (value.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"" + value.replace("\"", "\"\"") + "\"" else value
}
