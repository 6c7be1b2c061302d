<#assign follow = true>
<#include "HostRepositoryTemplate.ftl">
