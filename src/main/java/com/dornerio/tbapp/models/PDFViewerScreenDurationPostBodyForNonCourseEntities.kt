/*
 * Mutable data record of parent id and type, notes id, lesson id and time spent as an Int;
 * equality and copy come from the data class.
 */
package com.dornerio.tbapp.models

data class PDFViewerScreenDurationPostBodyForNonCourseEntities(var parentId: String,
                                                               var parentType: String,
                                                               var notesId: String,
                                                               var timeSpent: Int,
                                                               var lessonId: String)
