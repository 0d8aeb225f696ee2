package com.ixrovio.baselive.sei

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.toSeatInfoItems
import com.velvatra.util.base.JsonUtil

/**
 * Turns SEI payload objects into SEIData callbacks. Each key keeps the last raw string it saw, and
 * a callback fires only when that string changes, so repeated frames with the same content emit
 * nothing.
 */
class SEIDataParser {
  private var layout: String? = null
  private var dmg: String? = null
  private var voiceLink: String? = null
  private var adventure: String? = null
  private var shark: String? = null
  private var lastBarrierInfo: String? = null
  private var lastPkInfo: String? = null
  private var link: String? = null
  private var anchorLink: String? = null
  private var multiLink: String? = null
  private var cameMg: String? = null
  private var sudMultiLinkGame: String? = null
  private var totalSei: String? = null
  private var quickRecLoaded = false

  /**
   * Runs only once per instance. It seeds the cached layout so that a later parseSei carrying the
   * same layout string does not emit it again. It also clears the layout held by the quick parser.
   */
  fun loadQuickRecParser(quickParser: SEIDataQuickRecParser) {
    if (quickRecLoaded) {
      return
    }
    quickRecLoaded = true

    this.layout = quickParser.layout
    quickParser.clearLayout()
  }

  /**
   * Keys are handled in a fixed order, and each one may invoke the callback. A key that is absent
   * leaves its cached value untouched. If a parse throws, the exception leaves this method and the
   * keys after it in this frame are skipped.
   */
  fun parseSei(version: Int, data: JSONObject, callback: (SEIData, msg: String) -> Unit) {
    data.getString("layout")?.let {
      if (this.layout != it) {
        this.layout = it
        val playerRatioData = if (it.isEmpty()) {
          SEIData.PlayerRatioData()
        } else {
          try {
            // Expected form is "a;b;side", where side is "w:h". For example, "0;1;16:9" gives
            // PlayerRatioData(true, false, 16, 9). `layout` was assigned `it` just above, so the
            // `!!` cannot fail here.
            val split = layout!!.split(";")
            val sideSplit = split[2].split(":")
            SEIData.PlayerRatioData(
              split[0] == "0",
              split[1] == "0",
              sideSplit[0].toInt(),
              sideSplit[1].toInt()
            )
          } catch (ex: Exception) {
            // Too few parts, or a side value that is not a number, falls back to the default ratio
            // instead of failing the whole frame.
            SEIData.PlayerRatioData()
          }
        }
        callback.invoke(playerRatioData, "layout ==> $it")
      }
    }

    data.getString("dmg")?.let {
      if (this.dmg != it) {
        this.dmg = it
        val barrageGameData = if (it.isEmpty()) {
          SEIData.BarrageGameData()
        } else {
          try {
            SEIData.BarrageGameData(JSON.parseObject(it).getIntValue("on"))
          } catch (ex: Exception) {
            SEIData.BarrageGameData()
          }
        }
        callback.invoke(barrageGameData, "dmg ==> $it")
      }
    }

    data.getString("link")?.let {
      if (this.link != it) {
        // The cache is updated before parsing. A payload that throws is therefore remembered and
        // is not parsed again while it keeps arriving unchanged.
        this.link = it
        val linkData = JSON.parseObject(it)
        val linkState = linkData.getIntValue("state")
        val ts = linkData.getString("ts")
        val newFaceLink = linkData.getIntValue("newFaceLink")
        callback.invoke(
          SEIData.LinkStateData(linkState, ts, newFaceLink),
          "linkData ==> $it"
        )
      }
    }

    data.getString("multiLink")?.let {
      if (this.multiLink != it) {
        this.multiLink = it
        val multiLinkData = JSON.parseObject(it)

        // A present "mId" means the short-key format
        val mId = multiLinkData.getString("mId")
        // Short keys (mId, mt, ni, eve, lm, ssn) carry seat items in the compact form and optional
        // layout width and height. The long-key form has neither.
        val anchorMultiLinkData = if (mId?.isNotEmpty() == true) {
          SEIData.AnchorMultiLinkData(
            multiLinkData.getString("mId"),
            multiLinkData.getString("linkId"),
            multiLinkData.getString("mt"),
            JSON.parseArray(multiLinkData.getString("ni"), SEIData.SeatInfoShotSEIItem::class.java).toSeatInfoItems(),
            multiLinkData.getIntValue("eve"),
            multiLinkData.getIntValue("lm"),
            multiLinkData.getIntValue("ssn"),
            multiLinkData.getJSONObject("layout")?.getFloatValue("w"),
            multiLinkData.getJSONObject("layout")?.getFloatValue("h")
          )
        } else {
          SEIData.AnchorMultiLinkData(
            multiLinkData.getString("multiLinkId"),
            multiLinkData.getString("linkId"),
            multiLinkData.getString("multiLinkType"),
            JSON.parseArray(multiLinkData.getString("info"), SEIData.SeatInfoSEIItem::class.java),
            multiLinkData.getIntValue("event"),
            multiLinkData.getIntValue("linkMode")
          )
        }

        callback.invoke(
          anchorMultiLinkData,
          "multiLinkData ==> $it"
        )

        // The game state is emitted after the seat data on every multiLink change, even when the
        // game part itself did not change. A missing or empty "game" emits an empty
        // MultiLinkGameData.
        val game = multiLinkData.getString("game")
        val multiLinkGameData = if (game.isNullOrEmpty()) {
          SEIData.MultiLinkGameData()
        } else {
          val gameData = JSON.parseObject(game)
          // Any "gc" other than the three listed yields an empty MultiLinkGameData.
          when (gameData.getString("gc")) {
            "NUMBER_BOMB" -> {
              SEIData.MultiLinkGameData(gId = gameData.getString("gId"),
                gc = gameData.getString("gc"),
                ts = gameData.getLongValue("ts"),
                info = gameData.getString("in")?.let { JSON.parseObject(it) }?.let {
                  SEIData.MultiLinkGameData.MultiLinkGameInfoData(
                    it.getIntValue("gs")).apply {
                    ct = it.getString("ct")?.let { JSON.parseObject(it) }
                      ?.let {
                        SEIData.MultiLinkGameData.MultiLinkGameCountInfoData(
                          it.getString("t"),
                          it.getIntValue("n"),
                          it.getIntValue("sn"),
                          it.getIntValue("en"),
                          it.getIntValue("s"),
                          it.getIntValue("d"),
                          it.getLongValue("ts"),
                          it.getIntValue("c"))
                      }
                  }
                })
            }
            "MULTI_LINK_PK" -> {
              SEIData.MultiLinkGameData(gId = gameData.getString("gId"),
                gc = gameData.getString("gc"),
                ts = gameData.getLongValue("ts"),
                info = gameData.getString("in")?.let { JSON.parseObject(it) }?.let {
                  // "ws" is a '|'-separated list of seat numbers. For example, "1|3" gives ["1",
                  // "3"].
                  SEIData.MultiLinkGameData.MultiLinkGameInfoData(
                    it.getIntValue("gs"),
                    gameData.getLongValue("ts"),
                    winSeatNum = it.getString("ws")?.split("|")?.toMutableList() ?: mutableListOf(),
                    duration = it.getIntValue("d"))
                })
            }
            "WHO_IS_SPY" -> {
              SEIData.MultiLinkGameData(gId = gameData.getString("gId"),
                gc = gameData.getString("gc"),
                ts = gameData.getLongValue("ts"),
                info = gameData.getString("in")?.let { JSON.parseObject(it) }?.let {
                  SEIData.MultiLinkGameData.MultiLinkGameInfoData(
                    it.getIntValue("gs"),
                    turn = it.getIntValue("rnd"),
                    round = it.getIntValue("bt"),
                    roundState = it.getIntValue("sta"),
                    duration = it.getIntValue("d"))
                })
            }
            else -> {
              SEIData.MultiLinkGameData()
            }
          }
        }
        callback.invoke(
          multiLinkGameData,
          "multiLinkGameData ==> $it"
        )
      }
    }

    data.getString("anchorLink")?.let {
      parseAnchorLink(it, callback)
    }

    data.getString("barrierInfo")?.let {
      if (this.lastBarrierInfo != it) {
        this.lastBarrierInfo = it
        val dataItem = JSON.parseObject(it)
        val bs = dataItem.getIntValue("barrierStatus")
        val gameIndex = dataItem.getIntValue("gameIndex")
        callback.invoke(
          SEIData.BarrierInfoSEIData(bs, gameIndex),
          "barrierInfo ==> $it"
        )
      }
    }

    data.getString("pkInfo")?.let {
      if (this.lastPkInfo != it) {
        this.lastPkInfo = it
        val pkData = JSON.parseObject(it)
        val state = pkData.getIntValue("state")
        val startTime = pkData.getLongValue("startTime")
        val duration = pkData.getIntValue("duration")
        val winnerUid = pkData.getString("winnerUid")
        callback.invoke(
          SEIData.PKLinkData(state, startTime, duration, winnerUid),
          "pklink ==> $it"
        )
      }
    }

    data.getString("voicelink")?.let {
      if (this.voiceLink != it) {
        this.voiceLink = it

        // "speakingUids" is itself a JSON array string that is parsed into a list of uids.
        val voiceLink = JSON.parseObject(it)
        val speakingUids = voiceLink.getString("speakingUids")
        val voiceData = SEIData.VoiceData(
          JSON.parseArray(speakingUids, String::class.java),
          voiceLink.getLongValue("ts")
        )
        callback.invoke(
          voiceData,
          "voicelink ==> $it"
        )
      }
    }

    data.getString("adventure")?.let {
      if (adventure != it) {
        adventure = it
        val jsonData = JSON.parseObject(it)
        val adventureData = SEIData.AdventureData(
          jsonData.getIntValue("state"),
          jsonData.getIntValue("point"),
          jsonData.getIntValue("forwardIndex")
        )

        callback.invoke(
          adventureData,
          "adventure ==> $it"
        )
      }
    }

    data.getString("shark")?.let {
      if (this.shark != it) {
        this.shark = it
        callback.invoke(parseShark(it), "shark ==> $it")
      }
    }

    data.getString("cameMg")?.let {
      if (this.cameMg != it) {
        this.cameMg = it
        val jsonData = JSON.parseObject(it)
        val screenPush = SEIData.ScreenPush(
          jsonData.getIntValue("state"),
          jsonData.getString("anchNo")
        )
        callback.invoke(screenPush, "cameMg ==> $it")
      }
    }

    parseSudMultiLinkGame(data, callback)
    parseTotalSei(data, callback)
  }

  private fun parseAnchorLink(anchorLinkStr: String, callback: (SEIData, msg: String) -> Unit) {
      if (this.anchorLink == anchorLinkStr) {
          return
      }
      this.anchorLink = anchorLinkStr
      val anchorLinkData = JSON.parseObject(anchorLinkStr)
      // Absent keys mean not shut (0) and full volume (100). A present key with a null value still
      // reads as 0.
      val othS = if (anchorLinkData.containsKey("othS")) anchorLinkData.getIntValue("othS") else 0
      val othV = if (anchorLinkData.containsKey("othV")) anchorLinkData.getIntValue("othV") else 100
      val linkData = SEIData.AnchorLinkData(
          faceId = anchorLinkData.getString("faceId"),
          isOnlyAudio = anchorLinkData.getBoolean("isOnlyAudio"),
          gameId = anchorLinkData.getString("gameId"),
          gameCode = anchorLinkData.getIntValue("gameCode"),
          otherShut = othS,
          otherVolume = othV,
          liveRoomId = anchorLinkData.getString("lrId"),
          liveMedia = anchorLinkData.getIntValue("lm"),
          otherLiveMedia = anchorLinkData.getIntValue("othLm")
      )

      // A code of 0 means no game is attached, so `info` stays unset. A game type that matches
      // none of the branches below also leaves `info` unset.
      val code = linkData.gameCode.intOrZero()
      if (code != 0) {
          val gameType = LinkGameType.fromCode(code)
          when (gameType) {
              LinkGameType.PK.linkType -> {
                  val pkData = JSON.parseObject(anchorLinkData.getString("info"))
                  linkData.info = SEIData.PKLinkData(
                      pkData.getIntValue("state"),
                      pkData.getLongValue("startTime"),
                      pkData.getIntValue("duration"),
                      pkData.getString("winnerUid")
                  )
              }
              LinkGameType.SHARK.linkType -> {
                  val infoJson = anchorLinkData.getString("info")
                  linkData.info = parseShark(infoJson)
              }
              LinkGameType.FLAG_PK.linkType -> {
                  val pkData = JSON.parseObject(anchorLinkData.getString("info"))
                  linkData.info = SEIData.FlagPKLinkData(pkData.getIntValue("state"),
                      pkData.getIntValue("stage"),
                      pkData.getLongValue("startTime"),
                      pkData.getIntValue("duration"),
                      pkData.getString("winnerUid")
                  )
              }
              LinkGameType.PK_V2.linkType -> {
                  linkData.info = parsePKV2Link(anchorLinkData.getString("info"))
              }
              LinkGameType.SUD_GAME.linkType -> {
                  val sudGameData = JSON.parseObject(anchorLinkData.getString("info"))
                  linkData.info = SEIData.AnchorLinkSudGame(
                      sudGameData.getString("gid"),
                      sudGameData.getString("sc"),
                      sudGameData.getString("gn"),
                      sudGameData.getIntValue("sug"),
                      sudGameData.getString("url"),
                      sudGameData.getString("lUid"),
                      sudGameData.getString("rId"),
                      sudGameData.getIntValue("mix"),
                      sudGameData.getIntValue("gt")
                  )
              }
          }
      }
      callback.invoke(
          linkData,
          "anchorLinkData ==> $anchorLinkStr"
      )
  }

  private fun parseSudMultiLinkGame(data: JSONObject, callback: (SEIData, msg: String) -> Unit) {
    val mX = data.getString("mX")
    // When the cache is null and "mX" is absent, this returns early, so the end event is sent only
    // once per session.
    if (sudMultiLinkGame == mX) {
      return
    }
    // An absent or empty "mX" after a game was active reports the end of that game with an empty
    // SudMultiLinkGameData.
    if (mX.isNullOrEmpty()) {
      sudMultiLinkGame = null
      callback.invoke(
        SEIData.SudMultiLinkGameData(),
        "sudMultiLinkGame end"
      )
    } else {
      sudMultiLinkGame = mX
      val data = JsonUtil.fromJsonClass(mX, SEIData.SudMultiLinkGameData::class.java)

      // The cache is cleared when parsing fails. The same payload is then parsed again, and
      // reported as ended, on every frame that carries it.
      if (data == null) {
        sudMultiLinkGame = null
        callback.invoke(
          SEIData.SudMultiLinkGameData(),
          "sudMultiLinkGame end"
        )
      } else {
        callback.invoke(data, "sudMultiLinkGameData ==> $mX")
      }
    }
  }

  /**
   * Unlike PKLinkData, duration is read as a Long here.
   */
  private fun parsePKV2Link(parseStr: String?): SEIData {
    val pkData = JSON.parseObject(parseStr)
    return SEIData.PKV2LinkData(
      pkData.getIntValue("stage"),
      pkData.getLongValue("startTime"),
      pkData.getLongValue("duration"),
      pkData.getString("winnerUid"),
      pkData.getIntValue("taskStatus")
    )
  }

  private fun parseTotalSei(data: JSONObject, callback: (SEIData, msg: String) -> Unit) {
    // The whole frame is serialized and compared. Any change in any key emits a TotalSEIData
    // carrying the full JSONObject.
    val mX = JsonUtil.toJsonString(data)
    if (totalSei == mX) {
      return
    }
    if (mX.isNullOrEmpty()) {
      sudMultiLinkGame = null
      callback.invoke(
        SEIData.TotalSEIData(),
        "TotalSEIData end"
      )
    } else {
      totalSei = mX
      callback.invoke(SEIData.TotalSEIData(data), "TotalSEIData ==> $mX")
    }
  }

  /**
   * Clears the cached string for one key, so the next payload for that key is emitted even if it
   * matches the last one. Types not listed keep their cache.
   */
  fun resetByType(type: SEIDataType) {
    when (type) {
      SEIDataType.MULTI_LINK -> {
        multiLink = null
      }

      SEIDataType.ANCHOR_LINK -> {
        anchorLink = null
      }

      SEIDataType.PLAYER_LAYOUT -> {
        layout = null
      }

      SEIDataType.SUD_MULTI_LINK_GAME -> {
        sudMultiLinkGame = null
      }

      else -> {}
    }
  }

  companion object {
    /**
     * Placed in the companion so it can be used without an instance. It is shared by the "shark"
     * key and by anchor-link SHARK info.
     */
    fun parseShark(sharkStr: String): SEIData.SharkData {
      val sharkData = JSON.parseObject(sharkStr)
      val gameState = sharkData.getIntValue("state")
      val anchNo = sharkData.getString("anchNo")
      val teeth = JSON.parseArray(sharkData.getString("teeth"), Int::class.java)
      val gameResult = sharkData.getBooleanValue("gameResult")
      val hasRedpacket = sharkData.getBooleanValue("hasRedpacket")

      val currentTurnStr = sharkData.getString("currentTurn")
      // A missing "currentTurn" yields a null turn rather than a default SharkTurn.
      val currentTurnData = if (currentTurnStr != null) {
        JSON.parseObject(currentTurnStr)
      } else {
        null
      }
      val currentTurn = if (currentTurnData != null) {
        SEIData.SharkData.SharkTurn(
          currentTurnData.getString("uid"),
          currentTurnData.getIntValue("state"),
          currentTurnData.getIntValue("toothNo")
        )
      } else {
        null
      }

      return SEIData.SharkData(gameState, anchNo, teeth, gameResult, hasRedpacket, currentTurn)
    }
  }
}
