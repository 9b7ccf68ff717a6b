package grid

/** Colors of the cells that were updated since the last reset. */
class Grid {
    val colors = HashMap<Cell, Int>()

    fun reset() = colors.clear()

    fun update(row: Int, col: Int, color: Int) {
        colors[Cell(row, col)] = color
    }

    data class Cell(val row: Int, val column: Int)
}
