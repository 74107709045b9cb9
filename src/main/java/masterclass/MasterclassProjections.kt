package masterclass

/** The `__projection` values of the masterclass endpoints: the fields their models read. */
object MasterclassProjections {

    fun lessonsProjection(): String =
        "{\"lessons\":{\"_id\":1,\"properties\":1,\"instructors\":1,\"mcSeriesId\":1,\"mcSeriesName\":1," +
            "\"pitchCids\":1,\"remindCount\":1,\"modules\":1}}"

    fun seriesDetailsProjection(): String = "{\"masterclassSeries\":1}"
}
