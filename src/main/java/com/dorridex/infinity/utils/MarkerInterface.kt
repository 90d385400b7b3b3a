/*
 * Empty marker interface; implementing it adds no members.
 */
package com.dorridex.infinity.utils

interface MarkerInterface
