/*
 * Empty class with no members; it carries no data.
 */
package com.belnotra.sysdk.entity

class ActivityInfo
