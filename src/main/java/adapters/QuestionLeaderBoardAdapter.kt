package adapters

/** The loading row the notes list shows at its end while more notes load. */
class QuestionLeaderBoardAdapter
