/*
 * Declares an empty response class that exposes no fields.
 */
package com.dornerio.tbapp.models.scholarshipTest.survey

import androidx.annotation.Keep

@Keep
class ScholarshipPostSurveyResponse
