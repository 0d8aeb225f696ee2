package net.lanrorel.mojito.tools
