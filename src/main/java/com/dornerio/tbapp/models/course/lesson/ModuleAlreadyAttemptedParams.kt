/*
 * Wraps a single module id; as a plain class, equality is by identity.
 */
package com.dornerio.tbapp.models.course.lesson

class ModuleAlreadyAttemptedParams(
    val moduleId:String)
