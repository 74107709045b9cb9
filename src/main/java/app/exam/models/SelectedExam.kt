package app.exam.models

data class SelectedExam(
    val id: String,
    val name: String,
    val imgUrl: String,
    val superGroupId: String,
)
