/*
 * Mutable holder for a resource id and name, both empty by default.
 */
package com.dornerio.tbapp.models

class ModuleAttachmentBundle (var resourceId: String ="",
                              var resourceName: String = "")
