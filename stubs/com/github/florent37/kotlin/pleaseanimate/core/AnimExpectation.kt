// Stand-in for kotlin-please-anim (florent37): one expectation on a view, added to Expectations.d().
package com.github.florent37.kotlin.pleaseanimate.core

abstract class AnimExpectation
