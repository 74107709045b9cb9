package ui

/** Receiver type of the doubt-tag extension helpers; they read no member of it. */
class QuestionDiffCallback
