/*
 * Field-less event class; instances carry no data beyond their type.
 */
package com.ixrovio.doric.event

class DialogPopEvent
