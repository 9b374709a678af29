// Stand-in for NCalendar's DateChangeBehavior (NCalendar is not served by Maven Central): what changed the date.
package com.necer.enumeration;

public enum DateChangeBehavior { INITIALIZE, CLICK, PAGE }
