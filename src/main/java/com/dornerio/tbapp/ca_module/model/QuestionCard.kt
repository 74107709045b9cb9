package com.dornerio.tbapp.ca_module.model

/** A quiz card among the news cards; gestures meant for a news card's text skip it. */
class QuestionCard
