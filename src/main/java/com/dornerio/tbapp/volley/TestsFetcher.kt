package com.dornerio.tbapp.volley

/** Fetches an exam's tests and quizzes for the screens that start one; home only makes one as it is created. */
class TestsFetcher
